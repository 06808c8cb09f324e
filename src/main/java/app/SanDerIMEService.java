/*
 * Runs the keyboard as an input method: it inflates the keyboard view, registers itself as that
 * view's key listener, and turns each key event into an edit on the current input connection.
 * While the window is shown it timestamps the opening and copies any clipboard text into
 * ClipboardUtils. When the window hides it saves the seconds spent open and posts bus message
 * 400760. At creation it unpacks the lexicon database from assets and, on a pool thread, replaces
 * it when the stored version differs. The hide callback and image events both use the layout that
 * onCreateInputView stores.
 */
package app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.x62.sander.R;
import com.x62.sander.dao.KeyboardOpenLogDao;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.db.SQLite;
import com.x62.sander.ime.utils.ClipboardUtils;
import com.x62.sander.ime.utils.EmojiUtils;
import com.x62.sander.ime.utils.ThreadPoolManager;
import com.x62.sander.ime.widget.BaseKeyboardLayout;
import com.x62.sander.ime.widget.SanDerKeyboardLayout;

import commons.msgbus.MsgBus;
import commons.utils.Cache;
import commons.utils.IOUtils;

import java.io.File;

public class SanDerIMEService extends InputMethodService implements BaseKeyboardLayout.OnKeyEventListener {

    private SanDerKeyboardLayout layout;
    /**
     * Wall-clock milliseconds of the latest onWindowShown; onWindowHidden subtracts it to get the
     * time spent open.
     */
    private long lastOpenTime;

    private KeyboardOpenLogDao dao = new KeyboardOpenLogDao();

    @Override
    public View onCreateInputView() {
        layout = (SanDerKeyboardLayout) getLayoutInflater().inflate(R.layout.view_keyboard, null, false);
        layout.setOnKeyEventListener(this);
        return layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing lexicon is unpacked before anything can open the database (a LitePal open
        // would create it empty); replacing an outdated one runs on the pool thread.
        SQLite.unzipFromAssets(this);
        ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initTempData();
            }
        });
    }

    // Unpacks the lexicon database from assets when missing or outdated
    private void initTempData() {
        // Fixed target version compared with the cached LexiconVersion, which also defaults to 0,
        // so an existing database is replaced only when a different number was stored. Example:
        // stored 0 means nothing happens; stored 3 leads to delete, unzip and saving 0.
        int newVersion = 0;
        String name = "ime_data.zip";
        File file = getApplicationContext().getDatabasePath("ime_data.db");

        if (file.exists()) {
            Cache cache = Cache.getInstance();
            int oldVersion = cache.read("LexiconVersion", 0);
            if (oldVersion != newVersion) {
                // The version is saved only after the delete succeeds and the unzip runs; a failed
                // delete leaves the old file and the old version, so the next start tries again.
                if (file.delete()) {
                    String dbRoot = file.getParent();
                    IOUtils.unzipFromAssets(getApplicationContext(), name, dbRoot);
                    cache.save("LexiconVersion", newVersion);
                }
            }
        } else {
            // A missing file is unpacked without touching LexiconVersion; extraction errors are
            // printed and the service keeps running.
            try {
                String dbRoot = file.getParent();
                IOUtils.unzipFromAssets(getApplicationContext(), name, dbRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        layout.onIMEHide();
        // Integer division truncates to whole seconds: shown at 10,000 ms and hidden at 10,900 ms
        // gives 0 and nothing is saved, while hidden at 12,500 ms gives 2.
        long duration = (System.currentTimeMillis() - lastOpenTime) / 1000;
        if (duration > 0) {
            dao.save(duration);
        }
        MsgBus.send(400760);
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        lastOpenTime = System.currentTimeMillis();
        // Runs on every showing, so text copied while the keyboard was hidden is picked up the
        // next time it opens.
        checkClipboard();
    }

    /**
     * Dispatches on the event's numeric type, and any type not listed is ignored; value carries
     * the text, file path or direction that the type needs.
     */
    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        InputConnection ic = getCurrentInputConnection();
        switch (event.type) {
            case 31:
                if ("left".equals(event.value)) {
                    // The direction comes as the strings "left" or "right"; any other value does
                    // nothing.
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                } else if ("right".equals(event.value)) {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
                break;
            case 6:
                File file = new File(event.value);
                // A path to a missing file only raises a long toast, and nothing is committed.
                if (!file.exists()) {
                    Toast toast = Toast.makeText(layout.getContext(), "图片不存在",
                            Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // The batch wraps the commit so the editor applies it as one change; the text
                    // committed is the file path itself.
                    ic.beginBatchEdit();
                    ic.commitText(event.value, 1);
                    ic.endBatchEdit();
                }
                break;
            case 5:
                ic.commitText(event.value, 1);
                // commitText with 1 puts the cursor after the inserted text, and the left step
                // then moves it back one position, so inserting "()" leaves the cursor between the
                // brackets.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case 0:
                ic.commitText(event.value, 1);
                break;
            case 3:
                // Asks for up to two characters because an emoji can take two UTF-16 units; fewer
                // come back at the start of the field, and a null result skips the delete.
                CharSequence beforeText = ic.getTextBeforeCursor(2, 1);
                if (beforeText != null) {
                    int length;
                    String text = beforeText.toString();
                    boolean hasEmoji = EmojiUtils.hasEmoji(text);
                    if (hasEmoji) {
                        length = 2;
                    } else {
                        length = 1;
                    }
                    // Example: before-text "ab" has no emoji, so one unit is removed; when
                    // EmojiUtils flags the text, two units are removed together.
                    ic.deleteSurroundingText(length, 0);
                }
                break;
            // Type 17 re-evaluates whether the input view should be shown; type 1 closes the
            // keyboard window.
            case 17:
                updateInputViewShown();
                break;
            case 1:
                hideWindow();
                break;
        }
    }


    private void checkClipboard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData data = cm.getPrimaryClip();
            if (data != null) {
                // Only the first clip item is read; items without text, such as a URI, return null
                // from getText and are skipped.
                ClipData.Item item = data.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) {
                    String content = text.toString();
                    ClipboardUtils.add(content);
                }
            }
        }
    }

}
