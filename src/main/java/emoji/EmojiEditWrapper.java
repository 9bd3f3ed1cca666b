package emoji;

import android.widget.EditText;

import util.TbsDownloadReporter;

/** Holds the input helper of an EditText. */
public final class EmojiEditWrapper {
    public final EditText editText;
    public final TbsDownloadReporter helper = new TbsDownloadReporter();

    public EmojiEditWrapper(EditText editText) {
        this.editText = editText;
    }
}
