/*
 * Task reply holding the total and remaining counts of views, clicks and installs, plus ex.
 */
package com.branonia.mark.model

class TaskResponce {
    var ex: String? = null
    var vwTot: String? = null
    var vwLeft: String? = null
    var clikTot: String? = null
    var clikLeft: String? = null
    var instllTot: String? = null
    var instllLeft: String? = null
}
