package app.activity.contracts;

import android.content.Intent;

import f2.c_2;
import f2.e_2;

import e2.a_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.web.p_2;

public final class PermissionResultContract extends p_2 {
    /**
     * 解析权限申请结果：把系统返回的 Intent + resultCode 变成一个 Map<权限名, 是否授予>
     */
    public PermissionResultContract() {
    }

    @Override
    public final Object t(Intent intent, int resultCode) {
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList granted = new ArrayList(grantResults.length);
                int grantCount = grantResults.length;

                for(int index = 0; index < grantCount; ++index) {
                    boolean isGranted = grantResults[index] == 0;
                    granted.add(isGranted);
                }

                ArrayList names = new ArrayList();
                int nameCount = permissions.length;

                for(int index = 0; index < nameCount; ++index) {
                    String permission = permissions[index];
                    if (permission != null) {
                        names.add(permission);
                    }
                }

                Iterator nameIterator = names.iterator();
                Iterator grantIterator = granted.iterator();
                ArrayList pairs = new ArrayList(Math.min(names.size(), granted.size()));

                while(nameIterator.hasNext() && grantIterator.hasNext()) {
                    a_2 pair = new a_2(nameIterator.next(), grantIterator.next());
                    pairs.add(pair);
                }

                return e_2.w(pairs);
            } else {
                return c_2.a;
            }
        } else {
            return c_2.a;
        }
    }
}
