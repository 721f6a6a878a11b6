package com.tellerel.core.pager.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvonex.core.storage.MMKVConsts
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.pager.erkai.home.ErKaiHomeFragment2

/**
 * The launcher: shows the home page.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ErKaiHomeFragment2())
                .commit()
        }
    }

    /**
     * Opens the signed-in user's own company page (its id is the user's uid), with editing.
     */
    fun switchToMine() {
        ErKaiGongSiDetailActivity.start(this, MMKVConsts.uid, 1)
    }
}
