package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

/**
 * 从通讯录选择联系人电话：getContacts 打开系统选择页，在 onActivityResult 中用 handleResult 取结果。
 */
public class PhoneHelper {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    public static void getContacts(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static void getContacts(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    /**
     * The picked name and number, with spaces and dashes taken out of the number; null when
     * nothing was picked or the contact can not be read.
     */
    public static UserPhone handleResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserPhone userPhone = new UserPhone();
            userPhone.name = cursor.getString(0);
            String number = cursor.getString(1);
            userPhone.phoneNo = number == null ? null : number.replaceAll("[\\s-]", "");
            return userPhone;
        } finally {
            cursor.close();
        }
    }

    public static class UserPhone {
        public String name;
        public String phoneNo;
    }
}
