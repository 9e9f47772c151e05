/*
 * Builder contract for UserInfoBean: six setters return the builder for chaining, and Create
 * yields the built bean.
 */
package com.valralor.news.bean.login;

public abstract class UserBuilderAbstract {
	public abstract UserBuilderAbstract setUserName(String userName);
	public abstract UserBuilderAbstract setGender(String gender);
	public abstract UserBuilderAbstract setMobile(String mobile);
	public abstract UserBuilderAbstract setAvatar(String avatar);
	public abstract UserBuilderAbstract setUserSignature(String userSignature);
	public abstract UserBuilderAbstract setUserId(String userId);
	public abstract UserInfoBean Create();
}
