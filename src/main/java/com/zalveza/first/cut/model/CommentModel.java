package com.zalveza.first.cut.model;

/**
 * One comment row of CommentsAdapter: the text and the name of the user who wrote it ("" when
 * anonymous).
 */
public class CommentModel {

    private final String comments;
    private final String userName;

    public CommentModel(String comments, String userName) {
        this.comments = comments != null ? comments : "";
        this.userName = userName != null ? userName : "";
    }

    public String getComments() {
        return comments;
    }

    public String getUserName() {
        return userName;
    }
}
