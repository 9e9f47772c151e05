package com.valralor.news.network.retrofit.threading;

import rx.e_2;
import rx.f.c;

public class ThreadTransforms {


	/**
	 * One shared instance for all callers; its argument is cast to e_2, so any other type throws
	 * ClassCastException.
	 */
	public static e_2.d SCHEDULER_TRANSFORM = new e_2.d() {
		@Override
		public Object call(Object observable) {
			return ((e_2) observable).g(c.UK()).d(rx.a.b.a_2.Re());
		}
	};
}
