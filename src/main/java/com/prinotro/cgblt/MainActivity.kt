package com.prinotro.cgblt

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yb.answer.fragment.AnswerTabFragment
import com.yb.common.interfaces.AdSdkCoreProvider
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.interfaces.WithdrawTipProvider
import kotlinx.coroutines.launch

/**
 * The launcher: the answer tab once the global config is in, with the user's account and withdraw
 * tips loaded for it.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.main_container })
        lifecycleScope.launch {
            // The tab reads the global config as it starts; a recreated activity keeps its own tab.
            (application as App).globalInfoLoaded.await()
            if (supportFragmentManager.findFragmentById(R.id.main_container) == null) {
                supportFragmentManager.beginTransaction().add(R.id.main_container, AnswerTabFragment()).commitAllowingStateLoss()
            }
        }
        lifecycleScope.launch {
            UserAccountProvider.get().loadUserInfo()
            WithdrawTipProvider.get().loadWithdrawConfig()
        }
        AdSdkCoreProvider.get().preloadAds(this)
    }
}
