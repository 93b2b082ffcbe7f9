/*
 * Puts the list fragment into the window's content view on first creation and fills the options
 * menu from main_menu. It maps the menu's two item ids to a new activity or a DBUtils call and
 * passes any other id to the superclass.
 */
package com.fast.messenger.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fast.messenger.R;
import com.fast.messenger.fragment.MessengerFragment;
import com.fast.messenger.util.DBUtils;

/**
 * The launcher activity: shows the tracked apps, and its menu opens AddAppActivity or resets the
 * counts. The list follows the database by itself through its loader.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager brings the fragment back by itself, so adding it
        // here again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MessengerFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_app:
                startActivity(new Intent(this, AddAppActivity.class));
                return true;
            case R.id.action_reset_counter:
                DBUtils.resetCounter();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
