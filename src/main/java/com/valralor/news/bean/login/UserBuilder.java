/*
 * A process-wide single builder that fills one UserInfoBean through chained setters. Create
 * returns that same bean, so later setter calls keep changing an object already handed out.
 */
package com.valralor.news.bean.login;

public class UserBuilder extends UserBuilderAbstract {
    private static UserBuilder instance;
    private UserInfoBean bean;

    private UserBuilder() {
        bean = new UserInfoBean();
    }

    public static UserBuilder getInstance() {
        // Built lazily on the first call; every later call returns the same builder and its bean.
        if (instance == null) {
            instance = new UserBuilder();
        }
        return instance;
    }

    @Override
    public UserBuilder setUserName(String userName) {
        // Stores the name in the bean's nickname field.
        bean.setUserNickName(userName);
        return this;
    }

    @Override
    public UserBuilder setGender(String gender) {
        bean.setGender(gender);
        return this;
    }

    @Override
    public UserBuilder setMobile(String mobile) {
        bean.setMobile(mobile);
        return this;
    }

    @Override
    public UserBuilder setAvatar(String avatar) {
        bean.setAvatar(avatar);
        return this;
    }

    @Override
    public UserBuilder setUserSignature(String userSignature) {
        bean.setUserSignature(userSignature);
        return this;
    }

    @Override
    public UserBuilderAbstract setUserId(String userId) {
        bean.setUserId(userId);
        return this;
    }

    @Override
    public UserInfoBean Create() {
        return bean;
    }
}
