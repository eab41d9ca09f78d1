/*
 * Holds the state of one download item as plain fields, every one starting empty or zero, with
 * Lombok generating getters and setters; tag gets no accessor and label only a getter, so code
 * outside the class cannot change either.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer.utils;

import lombok.Getter;
import lombok.Setter;

public class DownloadInfo {

    @Getter
    @Setter
    private String name = "";
    
    @Getter
    @Setter
    private String path = "";
    
    @Getter
    @Setter
    private String hash = "";
    
    @Getter
    @Setter
    private long size = 0;
    
    @Getter
    @Setter
    private long offset = 0;
    
    @Getter
    @Setter
    private int status = 0;
    
    @Getter
    @Setter
    private int retries = 0;
    
    @Getter
    @Setter
    private int errorCode = 0;
    
    private String tag = "";
    
    @Getter
    private String label = "";
    
    @Getter
    @Setter
    private long timestamp = 0;

}
