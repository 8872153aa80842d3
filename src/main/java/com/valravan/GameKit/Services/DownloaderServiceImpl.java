package com.valravan.GameKit.Services;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file download service (declared in the manifest).
 */
public class DownloaderServiceImpl extends DownloaderService {
}
