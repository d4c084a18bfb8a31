/*
 * Builds a list dialog of three navigation apps from four coordinates in the fragment arguments,
 * and starts the matching intent when one is tapped. The context from setContext is used for
 * strings, the dialog and starting the app. When none was set, the hosting activity takes its
 * place.
 */
package com.garvoza.client.base.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MToast;

/**
 * Offers the navigation apps from (myLat, myLng) to (endLat, endLng), the arguments, and opens the
 * chosen one by intent.
 */
public class SelectDaohangDialog extends DialogFragment {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        // All four doubles are read from the arguments; a missing key reads as 0.0 through
        // getDouble.
        Bundle args = getArguments();
        double myLat = args.getDouble("myLat");
        double myLng = args.getDouble("myLng");
        double endLat = args.getDouble("endLat");
        double endLng = args.getDouble("endLng");
        // The intents line up by index with names, so which picks the app the user saw. The first
        // intent is pinned to the Google Maps package and carries only the destination, while the
        // other two URIs also carry the start point.
        final Intent[] apps = {
                new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + endLat + "," + endLng))
                        .setPackage("com.google.android.apps.maps"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + myLat + "," + myLng
                        + "&destination=" + endLat + "," + endLng + "&coord_type=wgs84&mode=driving")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?slat=" + myLat + "&slon=" + myLng
                        + "&dlat=" + endLat + "&dlon=" + endLng + "&dev=1&t=0"))};
        String[] names = {context.getString(R.string.daohang_google), context.getString(R.string.daohang_baidu),
                context.getString(R.string.daohang_gaode)};
        return new AlertDialog.Builder(context)
                .setTitle(R.string.daohang_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // With no app for the intent, startActivity throws
                            // ActivityNotFoundException, which is caught here so a toast is shown
                            // instead of crashing.
                            context.startActivity(apps[which]);
                        } catch (ActivityNotFoundException e) {
                            MToast.showToast(context, R.string.daohang_none);
                        }
                    }
                })
                .create();
    }
}
