package com.tellerel.core.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elvonex.core.constants.GlobalKeys

/**
 * Hosts the page the GlobalKeys.frgKey extra names. An unknown key shows nothing and finishes.
 */
class BaseFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = pages[intent.getIntExtra(GlobalKeys.frgKey, 0)]
        if (page == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, page()).commit()
        }
    }

    companion object {
        /**
         * Pages by key. No page of the app has a key yet.
         */
        val pages = HashMap<Int, () -> Fragment>()
    }
}
