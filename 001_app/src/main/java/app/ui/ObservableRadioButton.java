/*
 * A toggle button whose checked state follows up to three sources: a ModelHolder value compared by
 * identity with groupValue, an ObservableValue2 value compared with index, and a Flag value
 * compared with selected. A click pushes this button's own value into every non-null source. A
 * group it observes then calls update, which derives the checked state again. The group
 * constructors look up the icon, label and tooltip in Strings under the group name joined with the
 * value or index.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * A radio button bound to an observable selection group.
 */
public class ObservableRadioButton
		extends
		ImageButton
		implements
		ActionListener,
		Observer,
		SelectionControl {

	private static final CindyLogger classRef = CindyLogger.forKey("de.telnetec.toolkit.awtimpl.RadioButton");

	public boolean selected;

	public Object groupValue;

	public ModelHolder group;

	public ObservableRadioButton() {
		super();
	}

	public ObservableRadioButton(final ModelHolder group, final Object value) {
		super();
		// The lookup keys are plain string concatenation, so a group named mode with value 2 gives
		// the key mode2.
		final String content = Strings.getIcon(group.getName() + value);
		final String name = Strings.getNameText(group.getName() + value);
		this.setToolTipText(Strings.getTooltip(group.getName() + value));
		initGroup(group, value, name, content);
	}

	public ObservableValue2 indexGroup;
	public int index;

	public Flag checkListener;

	public ObservableRadioButton(final ObservableValue2 group, final int index) {
		super();
		final String content = Strings.getIcon(group.getName() + index);
		final String name = Strings.getNameText(group.getName() + index);
		this.setToolTipText(Strings.getTooltip(group.getName() + index));
		initIndexGroup(group, index, name, content);
	}

	public ObservableRadioButton(
			final ModelHolder group,
			final Object value,
			final String label,
			final String imageName) {
		super();
		initGroup(group, value, label, imageName);
	}

	public void initGroup(
			final ModelHolder group,
			final Object value,
			final String label,
			final String imageName) {
		classRef.debug(label);
		classRef.debug(imageName);
		// An image name of NONE shows the literal text NONE. A null or empty image name falls back
		// to the text label.
		if (imageName != null && imageName.equals("NONE")) {
			this.setLabel("NONE");
		} else if (imageName != null && !imageName.equals("")) {
			this.setContent(imageName);
		} else {
			this.setLabel(label);
		}
		addActionListener(this);

		this.group = group;
		groupValue = value;
		this.group.addObserver(this);
		// == compares references, so the button starts checked only if the group holds this very
		// value object, not merely an equal one.
		setChecked(this.group.value == groupValue);

	}

	public void initIndexGroup(
			final ObservableValue2 group,
			final int index,
			final String label,
			final String imageName) {
		if (imageName != null && !imageName.equals("")) {
			this.setContent(imageName);
		} else {
			this.setLabel(label);
		}
		addActionListener(this);

		indexGroup = group;
		this.index = index;
		indexGroup.addObserver(this);
		setChecked(indexGroup.value == this.index);

	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		if (group != null) {
			group.setValue(groupValue);
		}
		if (indexGroup != null) {
			indexGroup.setValue(index);
		}
		if (checkListener != null) {
			checkListener.setValue(selected);
		}

	}

	/**
	 * Each non-null source calls setChecked in turn, so when several are set, the last one checked
	 * here decides the final state.
	 */
	@Override
	public void update(final Observable arg0, final Object arg1) {
		if (group != null) {
			setChecked(group.value == groupValue);
		}
		if (indexGroup != null) {
			setChecked(indexGroup.value == index);
		}
		if (checkListener != null) {
			setChecked(checkListener.value == selected);
		}

	}

}
