/*
 * Connects the article screen to HomePageRepository. Each user action calls the matching
 * repository method and forwards that method's boolean success flag to the view. The presenter
 * keeps no state beyond its view and repository references.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.module.homepage.HomePageRepository;

public class NewsContentPresenter implements NewsContentContract.Presenter {

    private NewsContentContract.View2 view;
    private HomePageRepository articleStatusModel;

    public NewsContentPresenter(NewsContentContract.View2 view) {
        this.view = view;
        articleStatusModel= new HomePageRepository();
        // Registers with the view only after the repository exists, so any presenter call the view
        // makes from inside setPresenter already has a repository to use.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void thumbUp(String articleId, String status) {
        articleStatusModel.updateThumbStatus(articleId, status, new HomePageRepository.ResultCallback() {
            @Override
            public void onResult(boolean succ) {
                view.onThumbResult(succ);
            }
        });
    }

    @Override
    public void favor(String articleId, String status) {
        articleStatusModel.updateFavorStatus(articleId, status, new HomePageRepository.ResultCallback() {
            @Override
            public void onResult(boolean succ) {
                view.onFavorResult(succ);
            }
        });
    }

    @Override
    public void share(String articleId) {
        articleStatusModel.countDynamicShare(articleId, new HomePageRepository.ResultCallback() {
            @Override
            public void onResult(boolean succ) {
                view.onShareResult(succ);
            }
        });
    }

    @Override
    public void fetchDetail(String articleId) {
        // Calls logDynamicDetail only for its side effect on the repository; the view receives no
        // callback either way.
        articleStatusModel.logDynamicDetail(articleId, new HomePageRepository.ResultCallback() {
            @Override
            public void onResult(boolean succ) {
                // result is not used
            }
        });
    }

}
