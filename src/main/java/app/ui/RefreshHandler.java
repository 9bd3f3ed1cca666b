package app.ui;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import udsy.jwh3.g82s.MainActivity;

import app.web.TbsDownloader;

public final class RefreshHandler extends TbsDownloader {
    public final int mode;
    public final MainActivity activity;
    public final PtrClassicFrameLayout refreshLayout;

    public RefreshHandler(MainActivity activity, PtrClassicFrameLayout refreshLayout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }
}
