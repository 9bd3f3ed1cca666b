package app.ui;

import udsy.jwh3.g82s.MainActivity;

/** Loads the typed address when Enter (key code 66) is pressed. */
public final class EnterKeyListener implements android.view.View.OnKeyListener {

    public final MainActivity owner;

    public EnterKeyListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        // Matching only ACTION_DOWN gives one load per press. Returning false lets the event keep
        // propagating.
        if (keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            owner.loadUrl(owner.searchText.getText().toString());
        }
        return false;
    }
}
