package linear.solver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import app.common.AppSettings;
import app.formula.BaseStore;
import app.formula.view.InputCell;
import app.keyboard.KeyboardView;
import app.panel.PanelView;
import app.text.TranslationHelper;
import app.ui.RowStyle;
import common.activity.ActionMenu;
import common.activity.MenuAction;

/**
 * Builds the views of one solver screen, all wired to a single SolverController. Mode 1 and
 * embedded screens get no input cell and no solution panel.
 */
public class SolverPanel implements SolverPanelProvider {

    private int mode;
    private boolean embedded;
    private Context context;
    private BaseStore solver;
    private InputCell variablesView;
    private PanelView parametersView;
    private PanelView resultView;
    private PanelView solutionView;
    private KeyboardView solutionTypeView;
    int counter = 0;
    private SolverController solverController;

    public SolverPanel(Context context, BaseStore solver, int mode, boolean embedded) {        
        this.context = context;
        this.solver = solver;
        // Grid labels are shown only when the panel is built in mode 1. setMode later does not
        // change this, since the controller is created here.
        this.solverController = new SolverController(this.solver, mode == 1);
        this.mode = mode;
        this.embedded = embedded;        
        
    }

    @Override
    public View getVariablesView() {        

        // Returns null in mode 1 or when embedded. Otherwise the cell is created once and reused.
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
        resultView.setGridRows(solverController.getButtons());
        return resultView;
    }           

    @Override
    public View getParametersView() {
        if (parametersView == null) {

            parametersView = new PanelView(context, TranslationHelper.translate("Parametry"), RowStyle.Normal);
            // The grid click listener is bound before the rows are set, and only on first
            // creation.
            solverController.bindButtonPanel(parametersView);
            parametersView.setGridRows(solverController.getButtons());
        }
        return parametersView;
    }

    @Override
    public View getSolutionView() {

        if (mode == 1 || embedded)
            return null;

        if (solutionView == null) {

            // Hiding the icon before binding means result rows never show one.
            solutionView = new PanelView(context, TranslationHelper.translate("Rozwiązanie"), RowStyle.Normal);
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

        // The first call returns the keyboard visible in any mode. Hiding for mode 1 or embedded
        // applies from the second call on.
        if (solutionTypeView == null) {

            solutionTypeView = new KeyboardView(context, solver, true, AppSettings.isSmallScreen());
            solverController.bindSolutionTypeView(solutionTypeView);
            return solutionTypeView;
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
        // Only affects the mode checks in later getter calls.
        mode = value;
    }

    @Override
    public View getMenuView() {
        // Mode 1 gets no menu.
        if (mode == 1)
            return null;

        MenuAction[] items = new MenuAction[] {MenuAction.Information, MenuAction.Formulas, MenuAction.ClearAll};
        return new ActionMenu(context, items);
    }

    public SolverController getSolverController() {
        return solverController;
    }
}
