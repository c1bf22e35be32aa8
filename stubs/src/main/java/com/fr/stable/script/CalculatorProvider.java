// Stand-in for the absent report-server runtime.
package com.fr.stable.script;

/**
 * What evaluates names and formulas.
 */
public abstract class CalculatorProvider {
}
