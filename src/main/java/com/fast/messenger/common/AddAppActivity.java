package com.fast.messenger.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fast.messenger.fragment.PotentialMessengerFragment;

/**
 * Shows the apps the user may add to the list; its Apply and Cancel buttons close it.
 */
public class AddAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PotentialMessengerFragment()).commit();
        }
    }
}
