{"suit":[
{"api_nm":"Frame One","api_url":"http://www.appservices.example/apps/frame-one.html","api_icn":"http://www.appservices.example/icons/red_circle.png"},
{"api_nm":"Frame Two","api_url":"http://www.appservices.example/apps/frame-two.html","api_icn":"http://www.appservices.example/icons/blue_square.png"},
{"api_nm":"Frame Three","api_url":"http://www.appservices.example/apps/frame-three.html","api_icn":"http://www.appservices.example/icons/green_triangle.png"},
{"api_nm":"Frame Four","api_url":"http://www.appservices.example/apps/frame-four.html","api_icn":"http://www.appservices.example/icons/orange_diamond.png"}
]}
