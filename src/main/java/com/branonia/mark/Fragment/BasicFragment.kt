/*
 * Base fragment whose interfaceService builds a Retrofit ApiInterface client with Gson conversion,
 * taking the base URL from the native MainString method.
 */
package com.branonia.mark.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.branonia.mark.retrofit.ApiInterface
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BasicFragment : Fragment() {

    public external fun MainString(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view, so a subclass that does not override this shows nothing.
        return null
    }

    /*All getting call using interface*/
    val interfaceService: ApiInterface
        get() {
            // Each read of interfaceService builds a new Retrofit instance and service, so
            // repeated reads repeat this work.
            val retrofit = Retrofit.Builder()
                .baseUrl(MainString())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit.create(ApiInterface::class.java)
        }

    companion object {
        /**
         * The native library loads when the class is initialised, before any instance can call
         * MainString.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }
}
