/*
 * Declares a single-method contract that receives an SWT parent Composite.
 */
package org.syvilia.sct.ui.editor.wizards;

import org.eclipse.swt.widgets.Composite;

public interface CreationWizardContribution {
	
	void toDomainWizardPage(Composite parent);
}
