/*
 * Generic converter whose process maps a T input to an S result.
 */
package io.peltaro.lib.entity;

public interface Processor<S, T> {

	S process(T input);

}
