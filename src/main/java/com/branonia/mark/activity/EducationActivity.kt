/*
 * Bare activity with no members; the task screen starts it when tasks remain.
 */
package com.branonia.mark.activity

import android.app.Activity

class EducationActivity : Activity()
