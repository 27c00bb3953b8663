/*
 * Supplies the solver screen's views through SolverPanelProvider and hands each grid, the
 * keyboard, the footer and the scroll view to one SolverPresenter built on the same model. Most
 * views are created on the first request and cached in fields, so repeated calls return the same
 * objects. The presenter needs the equation grid, the step grid, the footer and its summary grid,
 * and the keyboard before a keystroke reaches it, because its refresh methods use all of them.
 * getResultView, getParametersView, getFooter and getSolutionTypeView do that wiring, while the
 * variables and solution views return null.
 */
package linear.solver;

import app.common.AppSettings;
import app.equation.EquationSystem;
import app.formula.BaseStore;
import app.formula.PaintFactory;
import app.keyboard.KeyboardView;
import app.text.TranslationHelper;
import app.ui.RowStyle;
import app.ui.StyledTextRow;
import app.editor.AppGridView;
import app.editor.EditorMode;
import main.nan.linearsystem.R;
import common.activity.ActionType;
import common.activity.ActionBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SolverPages implements SolverPanelProvider{

	private Context context;
	int pageIndex = 0;
	private BaseStore model;	
	private AppGridView equationsGrid, parametersGrid, solutionGrid;
	private ArrayList<Button> methodButtons;
	private ViewGroup methodsContainer;
	private SolverPresenter presenter;
	private KeyboardView keyboard;
	/**
	 * After construction only getSolutionTypeView reads this. setMode changes it but does not
	 * change the presenter, whose label setting was fixed when the presenter was built.
	 */
	private int mode;
	private boolean readOnly;
	
	public SolverPages(Context context, BaseStore model, int mode, boolean readOnly) {
		super();
		this.context = context;
		this.model = model;
		// Mode 1 makes the presenter show the row labels.
		presenter = new SolverPresenter(this.model, mode, context);
		this.mode = mode;
		this.readOnly = readOnly;
	}
	
	public BaseStore getModel() {
		return model;
	}
	
	@Override
	public View getVariablesView() {
		return null;
	}
	
	@Override
	public View getResultView() {
		// Unlike getParametersView, this registers the grid with the presenter again and reloads
		// its rows on every call, not only on the first.
		if(equationsGrid == null) {
			equationsGrid = new AppGridView(context, TranslationHelper.translate("Równania"), RowStyle.Yellow, EditorMode.ReadOnly);
		}
		getPresenter().setEquationGrid(equationsGrid);
		equationsGrid.setRows(getPresenter().getEquationItems());
		return equationsGrid;
	}

	@Override
	public View getParametersView() {
		// The grid is registered with the presenter and filled with its step rows only when first
		// created.
		if(parametersGrid == null) {
			parametersGrid = new AppGridView(context, TranslationHelper.translate("Parametry"), RowStyle.Normal, EditorMode.FullEdition);
			getPresenter().setStepGrid(parametersGrid);
			parametersGrid.setRows(getPresenter().getStepItems());
		}
		return parametersGrid;
	}
	
	@Override
	public View getSolutionView() {
		return null;
	}
	
	@Override
	public ViewGroup getFooter() {
		if(methodsContainer == null) {
			methodsContainer = new LinearLayout(context);
			methodsContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout)methodsContainer).setOrientation(LinearLayout.VERTICAL);
			methodButtons = new ArrayList<Button>();
			// The whole footer becomes the presenter's container, which hideSummary and
			// updateSummary switch between GONE and VISIBLE.
			getPresenter().setContainer(methodsContainer);
			ArrayList<Integer> methods = getPresenter().getMethodIds();
			solutionGrid = new AppGridView(context, TranslationHelper.translate("Rozwiązanie"), RowStyle.Normal, EditorMode.Preview);
			solutionGrid.getGridView().setShowIcon(false);
			methodsContainer.addView(solutionGrid);
			getPresenter().setSummaryGrid(solutionGrid);
			StyledTextRow methodHeader = new StyledTextRow(context, RowStyle.Normal);
			methodHeader.setTextValue(TranslationHelper.translate("Metody rozwiązania"));
			methodsContainer.addView(methodHeader);
			// The icon is decoded and scaled once, to 24 times PaintFactory.textScale on each
			// side, and shared by every marked button. For example, a scale of 1.5 gives 36 by 36.
			Bitmap pro = BitmapFactory.decodeResource(context.getResources(),
			R.drawable.proversion);
			BitmapDrawable pdrawable = new BitmapDrawable(context.getResources(), 
					Bitmap.createScaledBitmap(pro, 
							Math.round(24 * PaintFactory.textScale), 
							Math.round(24 * PaintFactory.textScale), 
							true));
			for(Integer method : methods) {
				LinearLayout buttonContainer = new LinearLayout(context);
				buttonContainer.setBackgroundColor(Color.WHITE);
				buttonContainer.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				buttonContainer.setPadding(PaintFactory.scaleInt(10), PaintFactory.scaleInt(6), PaintFactory.scaleInt(10), PaintFactory.scaleInt(1));
				Button button = new Button(context);
				// When the config is not enabled, every method except substitution and mixed shows
				// the icon on the button's right side.
				if(!AppSettings.getConfig().isEnabled()) { 
					if(method != EquationSystem.SolutionMethod.BySubstitution.getCode() &&
						method != EquationSystem.SolutionMethod.Mixed.getCode()) {
						button.setCompoundDrawablesWithIntrinsicBounds(null, null, pdrawable, null);
					}
				}
				button.setText(getPresenter().getMethodName(method));
				button.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setBackgroundResource(R.drawable.flatbutton);
				button.setGravity(Gravity.CENTER);
				button.setPadding(
						PaintFactory.scaleInt(6),
						PaintFactory.scaleInt(6),
						PaintFactory.scaleInt(6),
						PaintFactory.scaleInt(6));
				button.setTextSize(PaintFactory.scaleFloat(14));
				button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				buttonContainer.addView(button);
				methodsContainer.addView(buttonContainer);
				// The tag and the methodButtons list let a caller of getMethodButtons map each
				// button back to its method id.
				button.setTag(method);
				methodButtons.add(button);
				// This runs inside the loop, so the footer starts hidden only when there is at
				// least one method. With no methods it keeps its default visibility.
				methodsContainer.setVisibility(View.GONE);
			}
		}
		return methodsContainer;
	}

	@Override
	public String getTitle() {
		return model.getHeader();
	}

	@Override
	public View getSolutionTypeView() {
		if(keyboard == null) {
			// Mode 2 sets the keyboard's boolean flag. The keyboard is built once and handed to
			// the presenter, which attaches its selection and text listeners.
			keyboard = new KeyboardView(context, model, mode == 2, AppSettings.isSmallScreen());
			getPresenter().setKeyboard(keyboard);
		}
		// Hidden in mode 1 or when read-only, and shown again otherwise. It is still created,
		// because reset and the text listener use it.
		if(mode == 1 || readOnly) {
			keyboard.setVisibility(View.GONE);
		} else {
			keyboard.setVisibility(View.VISIBLE);
		}
		return keyboard;
	}
	
	@Override
	public void setScrollView(ScrollView scrollView) {
		getPresenter().setScrollView(scrollView);
	}

	@Override
	public void setMode(int value) {
		this.mode = value;
	}

	/**
	 * Returns null until getFooter has run.
	 */
	public ArrayList<Button> getMethodButtons() {
		return methodButtons;
	}
	
	/**
	 * A new ActionBar with the formulas and clear-all actions is built on every call.
	 */
	@Override
	public View getMenuView() {
		ActionType[] items = new ActionType[] {
				ActionType.Formulas,
				ActionType.ClearAll};
		return new ActionBar(context, items);
	}

	public SolverPresenter getPresenter() {
		return presenter;
	}

}
