package com.evtevo.authenticator.authentication

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evtevo.authenticator.R

/**
 * Base Activity for secondary authentication screens.
 */
open class AuthenticationBaseActivity: AppCompatActivity() {

    /**
     * SecondaryAuthenticationManager that will be used by this class
     */
    lateinit var authenticationManager: SecondaryAuthenticationManager

    /**
     * Initialize the toolbar for use on all Fragments, most of the workload
     * is done by Fragments attached to the base Activity
     * @param titleText text to be placed in the action bar
     */
    fun setUpToolbar(titleText: String) {
        // This needs the layout set in onCreate. Called earlier, findViewById returns null and the
        // non-null Toolbar assignment throws.
        val toolbar: Toolbar = findViewById(R.id.authenticator_toolbar)
        toolbar.setTitle(titleText)
        // The navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * To initialize the Activity including the associated manager
     * @param savedInstanceState state passed from the external activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must call super.onCreate before setUpToolbar or reloadFragment, because both
        // need this layout.
        setContentView(R.layout.activity_secondary_authentication_base)

        // This is lateinit, so reading authenticationManager before onCreate throws
        // UninitializedPropertyAccessException.
        authenticationManager = Provider.getSecondaryAuthenticationManager(this)
    }

    /**
     * Intended to be used for testing and allows the activity we are testing to
     * replace fragments.
     *
     * @param fragment fragment initialized of the type meant to fragment used to test the base activity
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal fun reloadFragment(fragment: Fragment) {
        // replace removes whatever fragment is in the container. commit is asynchronous, so the
        // fragment is not attached yet when this returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.authenticator_fragment_container_view, fragment)
            .commit()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
