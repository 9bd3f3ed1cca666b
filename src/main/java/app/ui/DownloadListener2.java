package app.ui;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

import app.FileSizeFormat;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

import app.web.TbsDownloader;

import download.DownloadTask;

import files.FileOpener;

import holder.ActivityHolder;

import common.TbsNetworkUtils;

import udsy.jwh3.g82s.R;

import util.PathUtils;

public final class DownloadListener2 extends TbsDownloader {
	public final ActivityHolder holder;

	public DownloadListener2(ActivityHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		((MainActivity) holder.activity).runOnUiThread(new PostedWork(11, this));
		MainActivity activity = (MainActivity) holder.activity;
		// the save path is a directory when the file name has to be appended
		String finalResultFilePath1 = null;
		if (task.savePath != null) {
			if (!task.savePathIsDirectory) {
				finalResultFilePath1 = task.savePath;
			} else if (task.fileName != null) {
				finalResultFilePath1 = PathUtils.join(task.savePath, task.fileName);
			}
		}
		FileOpener.open(activity.self, new File(finalResultFilePath1));
		Context context = activity;
		TbsNetworkUtils.showToast(context, String.format(context.getString(R.string.download_saved_to), finalResultFilePath1));

	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onDownloadProgress(DownloadTask task, int current, int total) {
		MainActivity activity = (MainActivity) holder.activity;
		final String text = String.format(activity.getString(R.string.download_progress),
						FileSizeFormat.format(current) + "/" + FileSizeFormat.format(total),
					total > 0? new DecimalFormat(StringDecoder.decode("")).format((long) current * 100L / total) + "%": StringDecoder.decode(""),
			FileSizeFormat.format(task.info.stats.downloadCount * 1024L));
		activity.downloadInfoLabel.setText(task.fileName + "\n" + text);

	}

	@Override
	public void onDownloadFailed() {
	}

}
