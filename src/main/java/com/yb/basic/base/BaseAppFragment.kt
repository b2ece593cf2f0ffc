/*
 * A base fragment that creates its view binding by reflection and exposes it only between
 * onCreateView and onDestroyView.
 */
package com.yb.basic.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the view binding named by the subclass's type argument, then calls initView, initData
 * and initListener once the view exists.
 */
abstract class BaseAppFragment<VB : ViewBinding> : Fragment() {
    private var viewBinding: VB? = null

    val binding: VB
        get() = checkNotNull(viewBinding) { "binding is only usable while the view exists" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the immediate generic superclass is read, so the concrete fragment must extend
        // BaseAppFragment directly and name a concrete binding class.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        val inflate = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        @Suppress("UNCHECKED_CAST")
        viewBinding = inflate.invoke(null, inflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view tree can be released; binding throws from here until the next
        // onCreateView.
        viewBinding = null
    }

    abstract fun initView(view: View)

    abstract fun initData()

    abstract fun initListener()
}
