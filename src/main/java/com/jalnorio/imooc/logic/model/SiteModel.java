/*
 * Parses one site record from JSON text into a new SiteModel holding name, domain and code. A
 * parse failure is printed and the partly filled model is still returned. Null comes back only
 * when the text is empty.
 */
package com.jalnorio.imooc.logic.model;

import com.zaldevo.base.model.MCDataModel;
import com.zaldevo.imooc.logic.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class SiteModel extends MCDataModel implements Serializable {

	public String name;
	public String domain;
	public String code;

	@Override
	public MCDataModel modelWithData(Object obj) {
		SiteModel model = null;

		String result=obj.toString();
		if (result != null && result.length() > 0) {
			model = new SiteModel();
			try {
				JSONObject jsonObj = new JSONObject(result);
				model.name = jsonObj.optString("name");
				model.domain = jsonObj.optString("domain");
				if (!StringUtils.isNetUrl(model.domain)) {
					model.domain = "http://" + model.domain;
				}
				model.code = jsonObj.optString("code");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return model;
	}

	@Override
	public String getId() {
		return null;
	}

}
