/*
 * Binds a language picker row of up to four radio buttons. doBinding reads the widget's
 * actionOnClick map: for "buttonAction1" to "buttonAction3" it takes the first Target and shows
 * that target's "languageName" param, rendered as HTML, as the button label. It hides the button
 * when the key, the view or the name is missing. doBinding does not touch the fourth button, which
 * keeps its layout state. A static map ties each button id to its key. On a click, every action
 * for that key runs, and language actions get listeners attached first.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenLanguageDialogAction;
import com.zalveza.first.cut.dynamic.actions.SelectLanguageActionFromList;
import com.zalveza.first.cut.dynamic.actions.listeners.LoadingListener;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicSelectorViewHolder extends BaseDynamicViewHolder {

	private final RadioButton button1, button2, button3, imageButton4;

	public DynamicSelectorViewHolder(View itemView,
			ImageRequestManager imageRequestManager) {
		super(itemView);
		button1 = (RadioButton) itemView.findViewById(R.id.btn_1st_lang);
		button2 = (RadioButton) itemView.findViewById(R.id.btn_2nd_lang);
		button3 = (RadioButton) itemView.findViewById(R.id.btn_3rd_lang);
		imageButton4 = (RadioButton) itemView.findViewById(R.id.btn_4rth_lang);
	}

	@Override
	public void doBinding(DynamicWidget data) {

		// When the widget has no actionOnClick map, none of the three buttons changes visibility,
		// so they keep their layout or previous state.
		if (data.getActionOnClick() != null) {
			// Only the first target for each key supplies the label; any later targets are ignored
			// here. For example, if "buttonAction1" maps to a target whose params hold
			// languageName "Hindi", button1 becomes visible with that text.
			Target[] t = data.getActionOnClick().get("buttonAction1");
			if (button1 != null && t != null
					&& t[0].getParams().get("languageName") != null) {
				button1.setVisibility(View.VISIBLE);
				button1.setText(Utility.fromHtml((String) t[0].getParams()
						.get("languageName")));
			} else {
				button1.setVisibility(View.GONE);
			}

		}

		if (data.getActionOnClick() != null) {
			Target[] targets = data.getActionOnClick().get("buttonAction2");
			// For button 2, a missing key is turned into a null target before the checks. The same
			// visible-or-gone rule then applies.
			Target t = targets != null ? targets[0] : null;
			if (button2 != null && t != null
					&& t.getParams().get("languageName") != null) {
				button2.setVisibility(View.VISIBLE);
				button2.setText(Utility.fromHtml((String) t.getParams()
						.get("languageName")));
			} else {
				button2.setVisibility(View.GONE);
			}
		}
		if (data.getActionOnClick() != null) {
			Target[] t = data.getActionOnClick().get("buttonAction3");
			if (button3 != null && t != null
					&& t[0].getParams().get("languageName") != null) {
				button3.setVisibility(View.VISIBLE);
				button3.setText(Utility.fromHtml((String) t[0].getParams()
						.get("languageName")));
			} else {
				button3.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onDynamicClick(int viewId, String key,
			List<BaseAction> actions) {
		// Button 1 gets only the no-op listener. Buttons 2 and 3 also get a LoadingListener on the
		// dialog controller.
		if (key.equals("buttonAction1")) {
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof SelectLanguageActionFromList) {
					SelectLanguageActionFromList selectLangButtonAction = (SelectLanguageActionFromList) baseAction;
					selectLangButtonAction.addActionListener(openActionListener);
				}
				// Every action in the list runs, including ones that are not
				// SelectLanguageActionFromList; only the listener attachment depends on type.
				baseAction.performAction(view.getContext());
			}
		} else if (key.equals("buttonAction2")) {
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof SelectLanguageActionFromList) {
					SelectLanguageActionFromList selectLangButtonAction = (SelectLanguageActionFromList) baseAction;
					selectLangButtonAction.addActionListener(openActionListener);
					selectLangButtonAction
							.addActionListener(new LoadingListener(
									getDialogController()));
				}
				baseAction.performAction(view.getContext());
			}
		} else if (key.equals("buttonAction3")) {
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof SelectLanguageActionFromList) {
					SelectLanguageActionFromList selectLangButtonAction = (SelectLanguageActionFromList) baseAction;
					selectLangButtonAction.addActionListener(openActionListener);
					selectLangButtonAction
							.addActionListener(new LoadingListener(
									getDialogController()));
				}
				baseAction.performAction(view.getContext());
			}
		} else if (key.equals("buttonAction4")) {
			// The fourth button runs an OpenLanguageDialogAction instead of a direct selection,
			// and it also gets a LoadingListener.
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof OpenLanguageDialogAction) {
					OpenLanguageDialogAction openLangDialogAction = (OpenLanguageDialogAction) baseAction;
					openLangDialogAction.addActionListener(openActionListener);
					openLangDialogAction.addActionListener(new LoadingListener(
							getDialogController()));
				}
				baseAction.performAction(view.getContext());
			}
		}
	}

	/**
	 * All callbacks are empty, so attaching this listener changes nothing visible.
	 */
	private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onActionProgress(String data) {
		}

		@Override
		public void onActionFailed(String data) {
		}

		@Override
		public void onActionCompleted(String data) {
		}

	};

	/**
	 * The map is static and shared. It maps the four radio button ids to the keys that
	 * onDynamicClick switches on.
	 */
	private static final SparseArray<String> dynamicOnClick;
	static {
		dynamicOnClick = new SparseArray<String>();
		dynamicOnClick.put(R.id.btn_1st_lang, "buttonAction1");
		dynamicOnClick.put(R.id.btn_2nd_lang, "buttonAction2");
		dynamicOnClick.put(R.id.btn_3rd_lang, "buttonAction3");
		dynamicOnClick.put(R.id.btn_4rth_lang, "buttonAction4");
	}

	@Override
	protected SparseArray<String> getAvailableOnClickActions() {
		return dynamicOnClick;
	}

}
