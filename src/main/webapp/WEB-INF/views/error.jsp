<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Jewel - Error</title>
<link rel="stylesheet" href="<j:url/>/css/<j:outputText text="#{themeController.themeSelected}" onlyText="true"/>.css">
</head>
<body>
<div id="contingut">
	<h2>S'ha produït un error</h2>
	<p class="error"><j:outputText text="#{error.message}" /></p>
	<p><a href="<j:url/>/">Tornar a l'inici</a></p>
</div>
</body>
</html>
