package com.sylavex.lib.interf;

import java.io.File;

/**
 * Progress of a file download, sizes in bytes. finishDownLoad gets a null file when the download
 * was incomplete.
 */
public interface DownLoadFileCallBack {

    void beginDown(int lens);

    void downLoading(int lens, int downLoaded);

    void finishDownLoad(File file, int lens, int downLoaded);
}
