/*
 * Three callbacks: one for each rewarded item, one for a status code with text, and one for a
 * titled message.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * What RewardsFetcher reports.
 */
interface RewardsCallback {
    void onItem(int id, String type, int amount, int isInstall, String destGameCode, String creation);

    void onStatus(int status, String message);

    void onMessage(String title, String content);
}
