package org.syvilia.sct.generator.rkh.impl;

import com.google.inject.Inject;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;
import org.syvilia.sct.model.stext.stext.TimeUnit;

/**
 * Helpers for timing in generated RKH code.
 */
public class RKHExtensions {
	@Inject
	@Extension
	protected RKHModelNavigation rkhModelNavigation;
	@Inject
	@Extension
	protected RKHNamingService rkhNamingService;

	/**
	 * A statechart counts as timed as soon as it has at least one time event.
	 */
	public boolean isTimed(final Statechart it) {
		boolean _isEmpty = this.rkhModelNavigation.getAllTimeEvents(it).isEmpty();
		return (!_isEmpty);
	}

	/**
	 * Wraps the wait value in an RKH tick-conversion macro chosen by the unit. For example, 5
	 * seconds gives "RKH_TIME_SEC(5)", 200 milliseconds gives "RKH_TIME_MS(200)" and 5000
	 * microseconds gives "RKH_TIME_MS((5000)/1000)". A null or unlisted unit yields null.
	 */
	public String getTimeToTicks(final TimeEventSpec it) {
		TimeUnit _unit = it.getUnit();
		if (_unit != null) {
			switch (_unit) {
			case SECOND:
				StringConcatenation _builder = new StringConcatenation();
				_builder.append("RKH_TIME_SEC(");
				String _waitTimeValue = this.rkhNamingService.getWaitTimeValue(it);
				_builder.append(_waitTimeValue, "");
				_builder.append(")");
				return _builder.toString();
			case MILLISECOND:
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("RKH_TIME_MS(");
				String _waitTimeValue_1 = this.rkhNamingService.getWaitTimeValue(it);
				_builder_1.append(_waitTimeValue_1, "");
				_builder_1.append(")");
				return _builder_1.toString();
			case MICROSECOND:
				StringConcatenation _builder_2 = new StringConcatenation();
				// Ticks are counted in milliseconds, so smaller units are divided down. The value is
				// parenthesised, so that "a+b" microseconds gives "RKH_TIME_MS((a+b)/1000)".
				_builder_2.append("RKH_TIME_MS((");
				String _waitTimeValue_2 = this.rkhNamingService.getWaitTimeValue(it);
				_builder_2.append(_waitTimeValue_2, "");
				_builder_2.append(")/1000)");
				return _builder_2.toString();
			case NANOSECOND:
				StringConcatenation _builder_3 = new StringConcatenation();
				_builder_3.append("RKH_TIME_MS((");
				String _waitTimeValue_3 = this.rkhNamingService.getWaitTimeValue(it);
				_builder_3.append(_waitTimeValue_3, "");
				_builder_3.append(")/1000000)");
				return _builder_3.toString();
			default:
				break;
			}
		}
		return null;
	}
}
