/*
 * Bare activity with no members; the task screen starts it after a rejected key.
 */
package com.branonia.mark.activity

import android.app.Activity

class LoginActivity : Activity()
