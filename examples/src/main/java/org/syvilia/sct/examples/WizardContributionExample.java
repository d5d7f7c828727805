package org.syvilia.sct.examples;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.syvilia.sct.ui.editor.wizards.CreationWizardContribution;

/**
 * Plays the model-creation wizard's part: opens a window with the domain page and hands the page's
 * composite to a contribution, which adds its controls to it.
 */
public class WizardContributionExample {

	/** A contribution as another plug-in would write it: a label and a text field on the domain page. */
	static class DomainNameContribution implements CreationWizardContribution {

		@Override
		public void toDomainWizardPage(Composite parent) {
			Label label = new Label(parent, SWT.NONE);
			label.setText("Domain name:");
			Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
			text.setText("default");
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
	}

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("New statechart model");
		shell.setLayout(new FillLayout());

		Composite page = new Composite(shell, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		CreationWizardContribution contribution = new DomainNameContribution();
		contribution.toDomainWizardPage(page);

		shell.setSize(480, 160);
		shell.layout();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
