package cn.melvirio.duojiaoplatform.bean;

/**
 * 用户动态草稿（greenDAO实体，表USER_DYNAMIC_DRAFTS）
 */
public class UserDynamicDrafts {
	private Long id;
	private String user_id;
	private Integer type;
	private String content;
	private String images;
	private String image_base64;
	private String video_path;
	private String video_cover;
	private String video_base64;
	private String add_time;
	private String latitude;
	private String longitude;
	private String address;

	public UserDynamicDrafts() {
	}

	public UserDynamicDrafts(Long id) {
		this.id = id;
	}

	public UserDynamicDrafts(String user_id, Integer type, String content, String images, String image_base64, String video_path, String video_cover, String video_base64, String add_time, String latitude, String longitude, String address) {
		this.user_id = user_id;
		this.type = type;
		this.content = content;
		this.images = images;
		this.image_base64 = image_base64;
		this.video_path = video_path;
		this.video_cover = video_cover;
		this.video_base64 = video_base64;
		this.add_time = add_time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public UserDynamicDrafts(Long id, String user_id, Integer type, String content, String images, String image_base64, String video_path, String video_cover, String video_base64, String add_time, String latitude, String longitude, String address) {
		this(user_id, type, content, images, image_base64, video_path, video_cover, video_base64, add_time, latitude, longitude, address);
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getImage_base64() {
		return image_base64;
	}

	public void setImage_base64(String image_base64) {
		this.image_base64 = image_base64;
	}

	public String getVideo_path() {
		return video_path;
	}

	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public String getVideo_base64() {
		return video_base64;
	}

	public void setVideo_base64(String video_base64) {
		this.video_base64 = video_base64;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
