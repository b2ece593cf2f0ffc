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
 * The launcher: the answer tab, with the user's account and withdraw tips loaded for it.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.main_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, AnswerTabFragment()).commit()
        }
        lifecycleScope.launch {
            UserAccountProvider.get().loadUserInfo()
            WithdrawTipProvider.get().loadWithdrawConfig()
        }
        AdSdkCoreProvider.get().preloadAds(this)
    }
}
