/*
 * Views and settings a solver screen host requests; a getter may return null for a part the
 * current mode hides.
 */
package linear.solver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public interface SolverPanelProvider {

    View getVariablesView();
    View getResultView();
    View getParametersView();
    View getSolutionView();
    ViewGroup getFooter();
    String getTitle();
    View getSolutionTypeView();
    void setScrollView(ScrollView view);
    void setMode(int value);
    View getMenuView();

}
