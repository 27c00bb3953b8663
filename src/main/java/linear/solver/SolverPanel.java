/*
 * Creates and caches the views of a solver screen for one BaseStore, and binds each new view to a
 * single shared SolverController. Each getter builds its view on the first call and returns the
 * same instance afterwards. mode 1 or embedded hides the variables view, the solution view and the
 * keyboard; mode 1 also removes the title and the menu and turns on row labels. The labels are
 * fixed when the controller is built, so setMode does not change them.
 */
package linear.solver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import app.common.AppSettings;
import app.formula.BaseStore;
import app.formula.view.InputCell;
import app.keyboard.KeyboardView;
import app.editor.AppGridView;
import app.editor.EditorMode;
import app.text.TranslationHelper;
import app.ui.RowStyle;
import common.activity.ActionBar;
import common.activity.ActionType;

public class SolverPanel implements SolverPanelProvider {

    private int mode;
    private boolean embedded;
    private Context context;
    private BaseStore solver;
    private InputCell variablesView;
    private AppGridView parametersView;
    private AppGridView resultView;
    private AppGridView solutionView;
    private KeyboardView solutionTypeView;
    int counter = 0;
    private SolverController solverController;

    public SolverPanel(Context context, BaseStore solver, int mode, boolean embedded) {        
        this.context = context;
        this.solver = solver;
        // Uses the mode parameter because the mode field is only assigned on the next line.
        this.solverController = new SolverController(this.solver, mode == 1);
        this.mode = mode;
        this.embedded = embedded;        
        
    }

    @Override
    public View getVariablesView() {        

        if (mode == 1 || embedded)
            return null;
        
        if (variablesView == null) {
            variablesView = new InputCell(context, solver);
            solverController.bindVariableTypeView(variablesView);
            variablesView.setInputs(new String[] {"-"});
        }
        return variablesView;
    }

    @Override
    public View getResultView() {                
        if (resultView == null) return null;
        // Sets the controller's rows again on every call.
        resultView.setRows(solverController.getButtons());
        return resultView;
    }           

    @Override
    public View getParametersView() {
        if (parametersView == null) {

            parametersView = new AppGridView(context, TranslationHelper.translate("Parametry"), RowStyle.Normal, EditorMode.FullEdition);
            // Binds the click handler and refresh target before the rows are shown.
            solverController.bindButtonPanel(parametersView);
            parametersView.setRows(solverController.getButtons());
        }
        return parametersView;
    }

    @Override
    public View getSolutionView() {

        if (mode == 1 || embedded)
            return null;

        if (solutionView == null) {

            solutionView = new AppGridView(context, TranslationHelper.translate("Rozwiązanie"), RowStyle.Normal, EditorMode.Preview);
            solutionView.getGridView().setShowIcon(false);
            solverController.bindResultPanel(solutionView);
        }
        return solutionView;
    }

    @Override
    public ViewGroup getFooter() {
        return null;
    }

    @Override
    public String getTitle() {

        if (mode == 1) return null;
        return solver.getHeader();
    }

    @Override
    public View getSolutionTypeView() {

        // The keyboard is created on the first call, and hidden in mode 1 or when embedded.
        if (solutionTypeView == null) {

            // Created even when it will be hidden, so the controller's keyboard listeners are
            // always bound.
            solutionTypeView = new KeyboardView(context, solver, true, AppSettings.isSmallScreen());
            solverController.bindSolutionTypeView(solutionTypeView);
        }

        if (mode == 1 || embedded)
            solutionTypeView.setVisibility(View.GONE);

        return solutionTypeView;
    }

    @Override
    public void setScrollView(ScrollView view) {

        solverController.setScrollView(view);
    }

    @Override
    public void setMode(int value) {
        // Later getter calls use the new mode, but the controller keeps the label choice made in
        // the constructor.
        mode = value;
    }

    @Override
    public View getMenuView() {
        if (mode == 1)
            return null;

        // Creates a new action bar with these three actions on every call.
        ActionType[] items = new ActionType[] {ActionType.Information, ActionType.Formulas, ActionType.ClearAll};
        return new ActionBar(context, items);
    }

    public SolverController getSolverController() {
        return solverController;
    }
}
