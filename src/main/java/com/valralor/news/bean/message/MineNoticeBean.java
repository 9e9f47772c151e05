/*
 * Represents one entry in the user's notice list, holding a type string, a count, text, a time
 * string, two related users, a comment, a dynamic and a list of users in thumbUserList. The class
 * never checks which nested objects are filled, so any of them may be null. The view type comes
 * from prefixing the type with "notice" before handing it to CodeUtils.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.utils.CodeUtils;

import java.util.List;

/**
 * A notice to the user (type "1" admin, "2" follow, "3"/"7" comment, "4"-"6" like), or a count of
 * one kind (type, num).
 */
public class MineNoticeBean extends Base_Bean {

    private String type;
    /**
     * An int count that reads 0 until set.
     */
    private int num;
    private String content;
    private String createTime;
    private UserInfoBean concernUser;
    private UserInfoBean commentUser;
    private CommentBean comment;
    private DynamicBean dynamic;
    private List<UserInfoBean> thumbUserList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfoBean getConcernUser() {
        return concernUser;
    }

    public void setConcernUser(UserInfoBean concernUser) {
        this.concernUser = concernUser;
    }

    public UserInfoBean getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(UserInfoBean commentUser) {
        this.commentUser = commentUser;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
    }

    public List<UserInfoBean> getThumbUserList() {
        return thumbUserList;
    }

    public void setThumbUserList(List<UserInfoBean> thumbUserList) {
        this.thumbUserList = thumbUserList;
    }

    @Override
    public int getItemViewType() {
        // The prefix makes the key differ from the one DynamicBean or FeedBackBean would pass for
        // the same type: type "3" becomes "notice3", not "3". A null type becomes "noticenull"
        // through string concatenation rather than failing here.
        return CodeUtils.getTypeCode("notice" + type);
    }
}
