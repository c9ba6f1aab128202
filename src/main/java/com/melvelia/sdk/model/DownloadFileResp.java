package com.melvelia.sdk.model;

/**
 * Download file response.
 */
public final class DownloadFileResp {
}
