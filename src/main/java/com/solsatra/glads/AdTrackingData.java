/*
 * Collects the tracking fields for one ad event and serializes a subset of them to JSON, chosen by
 * eventType. Callers set eventType and the fields that event needs, then call toString. Each
 * builder writes only its own keys, so fields that belong to other event kinds are ignored. Every
 * builder returns an empty string if building the JSON throws, and toString returns an empty
 * string when eventType is not recognised.
 */
package com.solsatra.glads;

import org.json.JSONException;
import org.json.JSONObject;

class AdTrackingData {

    /**
     * Selects the serializer in toString; only the five values listed in its switch produce any
     * output.
     */
    public int eventType;

    /* Volume tracking data. */
    public int volumeLevel;
    public int volumeRecordPoint;

    /* Ad interaction tracking data. */
    public int adsInteraction;
    public int interruptReason;
    public int creativeId;
    public int campaignId;
    public int locationId;
    public int adType;
    /**
     * Sent as a string rather than a number, and defaults to "0" when the caller sets nothing.
     */
    public String additionalParams = "0";

    /* Ad request tracking data. */
    public String adRequestUuid = "";

    /* Ad location tracking data. */
    public String adsLocation = "";

    /* Cached ad tracking data. */
    public String cachedAdId = "";

    /* Ad error tracking data. */
    public int errorReason;

    /* Common tracking data. */
    public double timeFromRequest;
    /**
     * These are doubles, and JSONObject.put rejects NaN or infinite doubles with JSONException,
     * which makes toInteractionJson and toErrorJson return an empty string.
     */
    public double timeFromDownload;
    public int timeSpent;

    /**
     * Generate a JSON object containing volume tracking data.
     *
     * @return Volume tracking data JSON string.
     */
    String toVolumeJson()
    {
        // Stays empty if any put throws, so callers get "" rather than partial JSON.
        String json = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("volume_level", volumeLevel);
            jsonObject.put("volume_record_point", volumeRecordPoint);
            json = jsonObject.toString();
        }
        catch (JSONException je) {}
        return json;
    }

    /**
     * Generate a JSON object containing ad interaction tracking data.
     *
     * @return Interaction tracking data JSON string.
     */
    String toInteractionJson()
    {
        String json = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ads_interaction", adsInteraction);
            jsonObject.put("interrupt_reason", interruptReason);
            jsonObject.put("creative_id", creativeId);
            jsonObject.put("campaign_id", campaignId);
            jsonObject.put("location_id", locationId);
            jsonObject.put("time_spent", timeSpent);
            // A timeFromRequest of 1.5 is written as 1.5, while a NaN value throws here and the
            // whole result becomes "".
            jsonObject.put("time_from_req", timeFromRequest);
            jsonObject.put("time_from_dld", timeFromDownload);
            jsonObject.put("additional_params", additionalParams);
            jsonObject.put("ad_request_uuid", adRequestUuid);
            jsonObject.put("cached_ad_id", cachedAdId);
            json = jsonObject.toString();
        }
        catch (JSONException je) {}

        return json;
    }

    /**
     * Generate a JSON object containing ad location tracking data.
     *
     * @return Location tracking data JSON string.
     */
    String toLocationJson()
    {
        String json = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ads_location", adsLocation);
            jsonObject.put("ad_request_uuid", adRequestUuid);
            json = jsonObject.toString();
        }
        catch (JSONException je) {}
        return json;
    }

    /**
     * Generate a JSON object containing cached ad tracking data.
     *
     * @return cached ad tracking data JSON string.
     */
    String toCachedAdJson()
    {
        String json = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            // Writes the same keys as toLocationJson plus cached_ad_id.
            jsonObject.put("ads_location", adsLocation);
            jsonObject.put("ad_request_uuid", adRequestUuid);
            jsonObject.put("cached_ad_id", cachedAdId);
            json = jsonObject.toString();
        }
        catch (JSONException je) {}

       return json;
    }

    /**
     * Generate a JSON object containing ad error tracking data.
     *
     * @return Error tracking data JSON string.
     */
    String toErrorJson()
    {
        String json = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            // Error events carry the timing fields as well, but not the creative or campaign ids.
            jsonObject.put("ads_location", adsLocation);
            jsonObject.put("ad_request_uuid", adRequestUuid);
            jsonObject.put("time_from_req", timeFromRequest);
            jsonObject.put("time_from_dld", timeFromDownload);
            jsonObject.put("glads_error_reason", errorReason);
            json = jsonObject.toString();
        }
        catch (JSONException je) {}
        return json;
    }

    public String toString()
    {
        String json = "";

        // eventType 219672, for example, returns toCachedAdJson output with the keys ads_location,
        // ad_request_uuid and cached_ad_id; the default 0 matches no case and returns "".
        switch (eventType)
        {
            case 165062:
                json = toInteractionJson();
                break;
            case 219666:
                json = toLocationJson();
                break;
            case 219672:
                json = toCachedAdJson();
                break;
            case 209318:
                json = toErrorJson();
                break;
            case 209296:
                json = toVolumeJson();
                break;
        }

        return json;
    }
}
