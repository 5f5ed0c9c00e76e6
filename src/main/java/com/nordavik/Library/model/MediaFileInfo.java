package com.nordavik.Library.model;

import java.io.File;

/**
 * One feedback attachment (CloudPlatform.RunFeedback): the name it is sent under and the file.
 */
public class MediaFileInfo {
    /**
     * The name sent for the file, kept apart from the file's own name.
     */
    public String mediaName;
    public File mediaFile;
}
