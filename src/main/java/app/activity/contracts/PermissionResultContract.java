/*
 * Turns a permission request result Intent into a map from permission name to whether it was
 * granted. It reads two parallel arrays from the Intent extras, turns grant codes into booleans,
 * drops null names, then pairs the two lists by position.
 */
package app.activity.contracts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;

import app.web.ResultContract;

public final class PermissionResultContract extends ResultContract {
    /**
     * 解析权限申请结果：把系统返回的 Intent + resultCode 变成一个 Map<权限名, 是否授予>
     */
    public PermissionResultContract() {
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        // Any result other than RESULT_OK, or a missing Intent, gives an empty map rather than
        // null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // If either array extra is absent, the result is also an empty map.
            if (grantResults != null && permissions != null) {
                ArrayList granted = new ArrayList(grantResults.length);
                int grantCount = grantResults.length;

                for(int index = 0; index < grantCount; ++index) {
                    boolean isGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED;
                    granted.add(isGranted);
                }

                ArrayList names = new ArrayList();
                int nameCount = permissions.length;

                // Null names are skipped, so later names shift left against the grant list; e.g.
                // names [A, null, B] with grants [true, false, true] pair as A→true and B→false.
                for(int index = 0; index < nameCount; ++index) {
                    String permission = permissions[index];
                    if (permission != null) {
                        names.add(permission);
                    }
                }

                Iterator nameIterator = names.iterator();
                Iterator grantIterator = granted.iterator();
                ArrayList pairs = new ArrayList(Math.min(names.size(), granted.size()));

                // Pairing stops at the shorter list, so surplus names or grant results are
                // dropped.
                while(nameIterator.hasNext() && grantIterator.hasNext()) {
                    Pair pair = new Pair(nameIterator.next(), grantIterator.next());
                    pairs.add(pair);
                }

                // For a repeated permission name, toMap keeps the last pair.
                return MapsKt.toMap(pairs);
            } else {
                return MapsKt.emptyMap();
            }
        } else {
            return MapsKt.emptyMap();
        }
    }
}
