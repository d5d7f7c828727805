/*
 * Writes the Swift output for one execution flow. It initializes the injected naming service with
 * the flow, then runs three templates in a fixed order: the IStatemachine generator first, then
 * the statemachine interface generator, then the statemachine generator, each given the same flow,
 * generator entry and file-system access.
 */
package org.syvilia.sct.generator.swift;

import com.google.inject.Inject;

import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.sct.generator.core.IExecutionFlowGenerator;
import org.syvilia.sct.generator.swift.statemachine.Statemachine;
import org.syvilia.sct.generator.swift.statemachine.StatemachineInterface;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.naming.INamingService;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class SwiftGenerator implements IExecutionFlowGenerator {

	@Inject
	@Extension
	private IStatemachine _iStatemachine;

	@Inject
	@Extension
	private StatemachineInterface _statemachineInterface;
	
	@Inject
	@Extension
	private Statemachine _statemachine;

	@Inject
	private INamingService namingService;

	@Override
	public void generate(ExecutionFlow flow, GeneratorEntry entry, IFileSystemAccess fsa) { 	
		// Runs before any template, so the naming service has been set up with this flow by the
		// time they run.
		namingService.initializeNamingService(flow);
		_iStatemachine.generateIStatemachine(flow, entry, fsa);
		_statemachineInterface.generateStatemachineInterface(fsa, flow, entry);
		_statemachine.generateStatemachine(fsa, flow, entry);
	}
}
