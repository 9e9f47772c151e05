package com.valralor.news.network.retrofit.threading;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadTransforms {


	/**
	 * One shared instance for all callers; its argument is cast to Observable, so any other type throws
	 * ClassCastException.
	 */
	public static Observable.Transformer SCHEDULER_TRANSFORM = new Observable.Transformer() {
		@Override
		public Object call(Object observable) {
			return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		}
	};
}
