package app.ui;

import android.content.Intent;

import app.web.BrowserCallbacks;
import app.web.FileChooserHolder;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

/** Stores the pending holder and opens a chooser for any file type. */
public final class FileChooserCallback extends BrowserCallbacks {

    public final MainActivity chooser;

    public FileChooserCallback(MainActivity chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void handleRequest(FileChooserHolder holder) {
        // The holder is stored before launching so that the activity result can be delivered to
        // it.
        chooser.fileChooser = holder;
        Intent i = new Intent(StringDecoder.decode("ZWPEi+6fiGLEg2FuZHJvaWQuaW50ZW50LmFjdGlvbi5HRVRfQ09OVEVOVO6fiGLEg2ZixIs="));
        i.addCategory(StringDecoder.decode("7p+IZsSN7p+IYsSDYW5kcm9pZC5pbnRlbnQuY2F0ZWdvcnkuT1BFTkFCTEXun4hixIPHlGXEjQ=="));
        i.setType("*/*");
        Intent ci = Intent.createChooser(i, StringDecoder.decode("Y2PEj+6fiGLEg3Rlc3Tun4hixIPFq2bEjw=="));
        // Request code 0 must match what the host checks in its result handler.
        chooser.startActivityForResult(ci, 0);
    }
}
