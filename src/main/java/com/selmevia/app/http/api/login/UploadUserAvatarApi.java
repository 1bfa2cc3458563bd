/*
 * Uploads the user's avatar image; Lombok generates the accessors and the one-argument constructor
 * that takes the File.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe:上传头像
 */
@Data
@AllArgsConstructor
public final class UploadUserAvatarApi implements IRequestApi, IRequestType {

    /**
     * This is the only field, so it sets the single constructor argument, and it goes in a form
     * body.
     */
    private File file;

    @Override
    public String getApi() {
        return "/api/el/user/upLoadImg";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }
}
