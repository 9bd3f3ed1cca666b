package typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import providers.ReadOnlyProvider;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.web.JsResultHolder;
import font.TypefaceRequest;
import support.FontRequest;
import support.TypefaceReceiver;
import tasks.FetchResult;

/** A font request is answered from a font provider and reaches its receiver on the handler; failures report their code. */
@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {

    public static class FontProvider extends ReadOnlyProvider {
        static File font;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("Sans".equals(args[0])) {
                cursor.addRow(new Object[]{1L, 7L, 0, 400, 0, 0});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void fontFromTheProviderAndUnknownProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FontProvider.font = File.createTempFile("font", ".ttf");
        try (java.io.InputStream in = getClass().getResourceAsStream("/fonts/AndroidClock.ttf")) {
            Files.copy(in, FontProvider.font.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = "fonts.test";
        info.packageName = context.getPackageName();
        info.name = FontProvider.class.getName();
        Robolectric.buildContentProvider(FontProvider.class).create(info);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);

        FetchResult found = TypefaceLoader.loadTypeface("sans-400", context, new FontRequest("fonts.test", context.getPackageName(), "Sans"), 400);
        assertEquals(0, found.code);
        assertNotNull(found.value);

        List<Object> received = new ArrayList<>();
        TypefaceRequest request = new TypefaceRequest(new TypefaceReceiver() {
            @Override
            public void onTypefaceReady(Typeface typeface) {
                received.add(typeface);
            }

            @Override
            public void onTypefaceFailed(int code) {
                received.add(code);
            }
        });
        ResultForwarder forwarder = new ResultForwarder(0, new JsResultHolder(new Handler(Looper.getMainLooper()), 4, request));
        forwarder.onResult(found);
        forwarder.onResult(null);
        assertEquals(0, received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(found.value, -3), received);

        assertEquals(1, TypefaceLoader.loadTypeface("none", context, new FontRequest("fonts.test", context.getPackageName(), "None"), 400).code);
        assertEquals(-1, TypefaceLoader.loadTypeface("x", context, new FontRequest("no.such", "no.such", "Sans"), 400).code);
    }
}
