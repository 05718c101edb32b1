/*
 * Shows a screen that guides the user to the system accessibility settings, with three images
 * loaded by Glide and a button that opens those settings. Creating the view also starts
 * CheckPermissionService from the host activity, so the service is started again each time the
 * view is recreated.
 */
package com.ixrinex.backspace.backbutton.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.service.CheckPermissionService;
import com.bumptech.glide.Glide;

public class EnableAccessibilityFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enable_accessibility, container, false);

        ImageView ivBg = view.findViewById(R.id.ivBackground);
        ImageView ivStep1 = view.findViewById(R.id.ivStep1);
        ImageView ivStep2 = view.findViewById(R.id.ivStep2);

        // Glide.with(this) ties each load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.background).into(ivBg);
        Glide.with(this).load(R.drawable.instruction_1).into(ivStep1);
        Glide.with(this).load(R.drawable.instruction_2).into(ivStep2);

        Button btnGoToSettings = view.findViewById(R.id.btnGoToSettings);
        btnGoToSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the accessibility settings screen first. If starting it throws, for
                    // example ActivityNotFoundException on a device without that screen, it falls
                    // back to the general settings screen. If that also fails, the click does
                    // nothing.
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ex) {
                        //No such activity intent to resolve.
                    }
                }
            }
        });

        // getActivity() is null when the fragment isn't attached, and then the service isn't
        // started.
        Activity activity = getActivity();
        if (activity != null) {
            activity.startService(new Intent(activity, CheckPermissionService.class));
        }

        return view;
    }
}
