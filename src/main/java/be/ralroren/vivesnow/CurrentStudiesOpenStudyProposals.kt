/*
 * Invoked without arguments, it pushes the study-proposals destination onto the controller's back
 * stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CurrentStudiesOpenStudyProposals(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.navigate(StudyProposals)
    }
}
